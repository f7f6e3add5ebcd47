package eb;

/**
 * A result handed out by gateway.ResultSource.
 */
public interface l_2 {
}
