/*
 * Looks up localized strings in a two-level map of sections to keys, falling back to the key
 * itself.
 */
package com.zaldato.sdk;

import java.util.Map;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

public class Translations {
    private Map<?, Object> m_translations;
    public Translations(Map<?, Object> translations) {
        m_translations = translations;
    }
    /**
     * Returns the key when the map, the section or the entry is missing; for example, translate
     * with funnel-navigation and next-button returns next-button if that section is absent.
     */
    public String translate(String section, String key) {
        if (m_translations != null) {
            @SuppressWarnings("unchecked") Map<Keyword, Object>
                    sectionMap =
                    (Map<Keyword, Object>) m_translations.get(TransitFactory.keyword(section));
            if (sectionMap != null) {
                String result = (String) sectionMap.get(TransitFactory.keyword(key));
                if (result != null) {
                    return result;
                }
            }
        }
        return key;
    }
}
