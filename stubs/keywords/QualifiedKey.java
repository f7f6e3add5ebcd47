// Stand-in for the transit keyword type of the banner SDK (outside code: the transit library it is built on); handed on to com.cognitect:transit-java's Keyword.
package keywords;

import com.cognitect.transit.Keyword;
import com.cognitect.transit.TransitFactory;

/**
 * A keyword as the banner server writes it (":name" or ":namespace/name"): map keys and
 * enumerated values in its responses. Two keys are equal when namespace and name are.
 */
public final class QualifiedKey {

    private final Keyword m_keyword;

    private QualifiedKey(Keyword keyword) {
        m_keyword = keyword;
    }

    /** "page" has no namespace; "funnel-step/type" has namespace "funnel-step" and name "type". */
    public static QualifiedKey of(String qualifiedName) {
        return new QualifiedKey(TransitFactory.keyword(qualifiedName));
    }

    public static QualifiedKey named(String name) {
        return of(name);
    }

    public static QualifiedKey withNamespace(String namespace, String name) {
        return of(namespace + "/" + name);
    }

    public String getName() {
        return m_keyword.getName();
    }

    public String getNamespace() {
        return m_keyword.getNamespace();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QualifiedKey && m_keyword.equals(((QualifiedKey) o).m_keyword);
    }

    @Override
    public int hashCode() {
        return m_keyword.hashCode();
    }

    /** The name with its namespace, as written after the colon: "funnel-step/type". */
    @Override
    public String toString() {
        return getNamespace() == null ? getName() : getNamespace() + "/" + getName();
    }
}
