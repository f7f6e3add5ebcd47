package com.zaldato.sdk;

import java.util.Map;

import qj.e_2;

/**
 * Looks up display strings by section first, then by key.
 */
public class Translations {
    private Map<e_2, Object> m_translations;
    public Translations(Map<e_2, Object> translations) {
        m_translations = translations;
    }
    /**
     * A missing table, section or entry returns the key itself, so a missing text is shown as its
     * key.
     */
    public String translate(String section, String key) {
        if (m_translations != null) {
            @SuppressWarnings("unchecked") Map<e_2, Object>
                    sectionMap =
                    (Map<e_2, Object>) m_translations.get(e_2.d(section));
            if (sectionMap != null) {
                String result = (String) sectionMap.get(e_2.d(key));
                if (result != null) {
                    return result;
                }
            }
        }
        return key;
    }
}
