package charset;

import java.util.BitSet;

public abstract class CharClasses {

  private static final BitSet BLANK_OR_COMMA = new BitSet(128);

  private static final BitSet DIGITS = new BitSet(128);

  private static final BitSet ALPHA = new BitSet(128);

  private static final BitSet DIGITS_AND_SIGNS = new BitSet(128);

  private static final BitSet ALPHA_SYMBOLS = new BitSet(128);

  private static final BitSet TOKEN_CHARS = new BitSet(128);

  private static final BitSet DELIMITERS = new BitSet(128);

  static {
    BLANK_OR_COMMA.set('\u0000',' '+1);
    BLANK_OR_COMMA.set(',');

    DIGITS.set('0','9'+1);

    ALPHA.set('A','Z'+1);
    ALPHA.set('a','z'+1);

    DIGITS_AND_SIGNS.or(DIGITS);
    DIGITS_AND_SIGNS.set('-');
    DIGITS_AND_SIGNS.set('+');

    ALPHA_SYMBOLS.or(ALPHA);
    for (char c : "!*+-./?_$%&=<>".toCharArray()) {
      ALPHA_SYMBOLS.set(c);
    }

    TOKEN_CHARS.or(ALPHA_SYMBOLS);
    TOKEN_CHARS.or(DIGITS);
    TOKEN_CHARS.set('#');
    TOKEN_CHARS.set(':');

    DELIMITERS.or(BLANK_OR_COMMA);
    for (char c : "\"#();[\\]{}".toCharArray()) {
      DELIMITERS.set(c);
    }
  }
  
  public static boolean isDigit(char c){
    return DIGITS.get(c);
  }
  
  public static boolean isBlankOrComma(char c){
    return BLANK_OR_COMMA.get(c);
  }
  
  public static boolean isDelimiter(char c){
    return DELIMITERS.get(c);
  }

  public static boolean isTokenChar(char c) {
    return TOKEN_CHARS.get(c);
  }

  public static boolean isAlphaOrSymbol(char c) {
    return ALPHA_SYMBOLS.get(c);
  }

  
  public CharClasses(){}
}
