package keywords;

import java.util.Objects;

/**
 * A keyword as the banner server writes it (":name" or ":namespace/name"): map keys and
 * enumerated values in its responses. Two keys are equal when namespace and name are.
 */
public final class QualifiedKey {

    private final String m_namespace;
    private final String m_name;

    private QualifiedKey(String namespace, String name) {
        m_namespace = namespace;
        m_name = name;
    }

    /** "page" has no namespace; "funnel-step/type" has namespace "funnel-step" and name "type". */
    public static QualifiedKey of(String qualifiedName) {
        int slash = qualifiedName.indexOf('/');
        if (slash <= 0 || slash == qualifiedName.length() - 1) {
            return new QualifiedKey(null, qualifiedName);
        }
        return new QualifiedKey(qualifiedName.substring(0, slash), qualifiedName.substring(slash + 1));
    }

    public static QualifiedKey named(String name) {
        return new QualifiedKey(null, name);
    }

    public static QualifiedKey withNamespace(String namespace, String name) {
        return new QualifiedKey(namespace, name);
    }

    public String getName() {
        return m_name;
    }

    public String getNamespace() {
        return m_namespace;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QualifiedKey)) {
            return false;
        }
        QualifiedKey other = (QualifiedKey) o;
        return m_name.equals(other.m_name) && Objects.equals(m_namespace, other.m_namespace);
    }

    @Override
    public int hashCode() {
        return Objects.hash(m_namespace, m_name);
    }

    /** The name with its namespace, as written after the colon: "funnel-step/type". */
    @Override
    public String toString() {
        return m_namespace == null ? m_name : m_namespace + "/" + m_name;
    }
}
