/*
 * Wraps a native image handle tagged with the File image source.
 */
package check;

public class FileImage extends ImageBase {
	public FileImage(int handle) {
		super(handle, ImageSource.File);
	}
}
