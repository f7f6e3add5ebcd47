// Stand-in for Google's barcode vision service (outside code): the options of a barcode scanner,
// a bit mask of the formats it looks for (0 for all).
package ae;

public final class b_2 {
  final int formats;

  b_2(int formats) {
    this.formats = formats;
  }

  public static final class a_2 {
    private int formats;

    /** The formats to look for; values other than format bits are ignored. */
    public a_2 b(int format, int... moreFormats) {
      formats = format > 0 ? format : 0;
      for (int more : moreFormats) {
        if (more > 0) {
          formats |= more;
        }
      }
      return this;
    }

    public b_2 a() {
      return new b_2(formats);
    }
  }
}
