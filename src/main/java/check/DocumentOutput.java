/*
 * Concrete output type; its no-argument constructor implicitly runs the base constructor, which
 * creates a new native output.
 */
package check;

public class DocumentOutput extends DocumentOutputBase {

    public DocumentOutput(int handle) {
        super(handle);
    }

    public DocumentOutput() {
    }

}
