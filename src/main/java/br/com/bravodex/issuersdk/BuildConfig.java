package br.com.bravodex.issuersdk;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Map;

public final class BuildConfig {

private static int seedCounter;
private static int stepCounter = 1;
private static int initSeed = 1;
public static final boolean DEBUG = false;
public static final boolean RELEASE = true;
private static short[] shortTable;
private static byte[] byteTable;
private static int offsetKey;
private static int baseOffset;
private static int indexKey;
private static long charKey;
public static final String C2B_PROJECT_ID;
public static final String C2B_GOOGLE_APP_ID;
public static final String C2B_GOOGLE_API_KEY;
public static final String C2B_FB_SENDER_ID;
public static final String C2B_USERNAME;
public static final String C2B_SCOPE;
public static final String C2B_PASSWORD;
public static final String C2B_GRANT_TYPE;
public static final String C2B_CLIENT_SECRET;
public static final String C2B_CLIENT_ID;
public static final String C2B_BASE_URL;
public static final String C2B_APITOKEN;
public static final String C2B_ACQUIRER_CODE;
public static final String VERSION_NAME;
public static final String TM_OAUTH_PATH;
public static final String TM_OAUTH_PASSWORD;
public static final String TM_OAUTH_CLIENT_SECRET;
public static final String TM_ISSUER_SERVER;
public static final String TM_API_KEY;
public static final String CP_OAUTH_CLIENT_ID;
public static final String CP_OAUTH_USERNAME;
public static final String CP_OAUTH_SCOPE;
public static final String CP_API_KEY;
public static final String CP_OAUTH_CLIENT_SECRET;
public static final String CP_OAUTH_PASSWORD;
public static final String CP_OAUTH_PATH;
public static final String CP_ISSUER_SERVER;
public static final String IGP_OAUTH_PATH;
public static final String IGP_OAUTH_PASSWORD;
public static final String IGP_OAUTH_CLIENT_SECRET;
public static final String IGP_ISSUER_SERVER_OAUTH;
public static final String IGP_ISSUER_SERVER;
public static final String IGP_ISSUER_APIKEY;
public static final String CC_USER_ID;
public static final String CC_INSTITUTION_CODE;
public static final String CC_API_URL;
public static final String CC_API_KEY;
public static final String FLAVOR;
public static final String BUILD_TYPE;
public static final String LIBRARY_PACKAGE_NAME;
private static int initState;

// Decodes an obfuscated character sequence into out[0]
private static void decodeChunk(String encoded, int seed, Object[] out) {
try {
Object source;
if ((encoded != null ? 0 : 1) != 0) {
source = encoded;
} else {
int next = seedCounter + 35;
stepCounter = next % 128;
int parity = next % 2;
source = encoded.toCharArray();
int after = stepCounter + 77;
seedCounter = after % 128;
int afterParity = after % 2;
}
char[] chars = (char[]) source;
CharShuffle decrypter = new CharShuffle();
char[] decoded = CharShuffle.shuffle(charKey ^ 0xa86fa4658165bc0aL, chars, seed);
decrypter.lo = 4;
while (true) {
int position = decrypter.lo;
if ((position < decoded.length ? 45 : 72) != 72) {
int offset = decrypter.hi = position - 4;
long value = decoded[position] ^ decoded[position % 4];
long offsetValue = offset;
long key = charKey;
Map<Integer, Object> methods;
char decodedChar;
try {
Object[] args = new Object[3];
args[2] = key;
args[1] = offsetValue;
args[0] = value;
methods = ReflectionCache.methods;
Object getMethodA = methods.get(-1277269493);
if (getMethodA == null) {
char first = (char) TextUtils.indexOf("", "", 0, 0);
Class owner = (Class) ReflectionCache.loadClass(first,
        45 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L),
        AndroidCharacter.getMirror('0') - 48);
Class[] types = new Class[3];
Class<Long> longType = long.class;
types[0] = longType;
types[1] = longType;
types[2] = longType;
getMethodA = owner.getMethod("", types);
methods.put(-1277269493, getMethodA);
}
decodedChar = (Character) ((Method) getMethodA).invoke(null, args);
} catch (Throwable e) {
Throwable cause = e.getCause();
if (cause != null) {
throw cause;
}
throw e;
}
decoded[position] = decodedChar;
try {
Object[] args = {decrypter, decrypter};
Object getMethodA = methods.get(-1766028096);
if (getMethodA == null) {
getMethodA = ((Class) ReflectionCache.loadClass((char) Color.blue(0),
        Color.red(0) + 44, Color.red(0))).getMethod("", Object.class, Object.class);
methods.put(-1766028096, getMethodA);
}
((Method) getMethodA).invoke(null, args);
continue;
} catch (Throwable e) {
Throwable cause = e.getCause();
if (cause != null) {
throw cause;
}
throw e;
}
}
out[0] = new String(decoded, 4, decoded.length - 4);
return;
}
} catch (Throwable thrown) {
throw sneakyThrow(thrown);
}
}

static {
initTables();
Object[] result = new Object[1];
initTables((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 1488649372,
        TextUtils.indexOf("", '0', 0) - 43,
        (byte) (-1 - TextUtils.indexOf("", '0', 0)),
        (short) (Color.red(0) + 98),
        838128222 - View.getDefaultSize(0, 0), result);
C2B_PROJECT_ID = ((String) result[0]).intern();

float scrollFriction = ViewConfiguration.getScrollFriction();
result = new Object[1];
initTables(Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) - 1488649360,
        (android.os.Process.myPid() >> 22) - 44,
        (byte) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
        (short) (Color.green(0) + 84),
        838128167 - (ViewConfiguration.getPressedStateDuration() >> 16), result);
C2B_GOOGLE_APP_ID = ((String) result[0]).intern();

result = new Object[1];
initTables((ViewConfiguration.getFadingEdgeLength() >> 16) - 1488649316,
        (ViewConfiguration.getScrollBarSize() >> 8) - 44,
        (byte) Color.argb(0, 0, 0, 0),
        (short) (android.os.Process.getGidForName("") + 50),
        838128183 - (ViewConfiguration.getTouchSlop() >> 8), result);
C2B_GOOGLE_API_KEY = ((String) result[0]).intern();

result = new Object[1];
initTables(-1488649277 - View.resolveSizeAndState(0, 0, 0),
        -44 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
        (byte) View.MeasureSpec.makeMeasureSpec(0, 0),
        (short) (Long.compare(SystemClock.elapsedRealtimeNanos(), 0L) + 59),
        838128174 - KeyEvent.getDeadChar(0, 0), result);
C2B_FB_SENDER_ID = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", 1 - (ViewConfiguration.getScrollBarSize() >> 8), result);
C2B_USERNAME = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16), result);
C2B_SCOPE = ((String) result[0]).intern();

result = new Object[1];
initTables(Color.rgb(0, 0, 0) - 1471872050,
        -44 - View.MeasureSpec.getMode(0),
        (byte) (KeyEvent.getMaxKeyCode() >> 16),
        (short) (-109 - ExpandableListView.getPackedPositionType(0L)),
        View.getDefaultSize(0, 0) + 838128228, result);
C2B_PASSWORD = ((String) result[0]).intern();

result = new Object[1];
initTables(KeyEvent.keyCodeFromString("") - 1488649234,
        View.MeasureSpec.getSize(0) - 44,
        (byte) (ViewConfiguration.getEdgeSlop() >> 16),
        (short) (108 - View.combineMeasuredStates(0, 0)),
        838128230 - (ViewConfiguration.getScrollDefaultDelay() >> 16), result);
C2B_GRANT_TYPE = ((String) result[0]).intern();

result = new Object[1];
initTables(TextUtils.indexOf("", '0', 0, 0) - 1488649225,
        -44 - TextUtils.indexOf("", "", 0, 0),
        (byte) (ViewConfiguration.getLongPressTimeout() >> 16),
        (short) (36 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
        838128205 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L), result);
C2B_CLIENT_SECRET = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", -TextUtils.indexOf("", '0'), result);
C2B_CLIENT_ID = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", Long.compare(SystemClock.elapsedRealtimeNanos(), 0L), result);
C2B_BASE_URL = ((String) result[0]).intern();

float minVolume = AudioTrack.getMinVolume();
result = new Object[1];
initTables(-1488649194 - (ViewConfiguration.getPressedStateDuration() >> 16),
        MotionEvent.axisFromString("") - 43,
        (byte) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
        (short) (AndroidCharacter.getMirror('0') - 80),
        (ViewConfiguration.getPressedStateDuration() >> 16) + 838128218, result);
C2B_APITOKEN = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", -Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L), result);
C2B_ACQUIRER_CODE = ((String) result[0]).intern();

result = new Object[1];
initTables(-1488649162 - KeyEvent.normalizeMetaState(0),
        (android.os.Process.myPid() >> 22) - 44,
        (byte) (TextUtils.indexOf("", '0', 0, 0) + 1),
        (short) ((android.os.Process.myPid() >> 22) - 85),
        838128167 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), result);
VERSION_NAME = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", 1 - KeyEvent.keyCodeFromString(""), result);
TM_OAUTH_PATH = ((String) result[0]).intern();

minVolume = AudioTrack.getMinVolume();
result = new Object[1];
initTables(-1488649156 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
        AndroidCharacter.getMirror('0') - 92,
        (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
        (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 106),
        838128175 - (ViewConfiguration.getFadingEdgeLength() >> 16), result);
TM_OAUTH_PASSWORD = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", 1 - (ViewConfiguration.getTouchSlop() >> 8), result);
TM_OAUTH_CLIENT_SECRET = ((String) result[0]).intern();

float complexValue = TypedValue.complexToFloat(0);
result = new Object[1];
initTables(-1488649131 - TextUtils.indexOf("", ""),
        -44 - (ViewConfiguration.getTouchSlop() >> 8),
        (byte) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
        (short) (-54 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
        838128221 - TextUtils.lastIndexOf("", '0', 0), result);
TM_ISSUER_SERVER = ((String) result[0]).intern();

result = new Object[1];
initTables(ExpandableListView.getPackedPositionType(0L) - 1488649077,
        -44 - TextUtils.indexOf("", "", 0, 0),
        (byte) (1 - Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L)),
        (short) (Color.red(0) + 32),
        (ViewConfiguration.getPressedStateDuration() >> 16) + 838128225, result);
TM_API_KEY = ((String) result[0]).intern();

float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
result = new Object[1];
initTables(-1488649051 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
        (ViewConfiguration.getEdgeSlop() >> 16) - 44,
        (byte) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
        (short) (TextUtils.getCapsMode("", 0, 0) - 55),
        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 838128222, result);
CP_OAUTH_CLIENT_ID = ((String) result[0]).intern();

result = new Object[1];
initTables(Long.compare(android.os.Process.getElapsedCpuTime(), 0L) - 1488649052,
        ImageFormat.getBitsPerPixel(0) - 43,
        (byte) (Long.compare(SystemClock.uptimeMillis(), 0L) - 1),
        (short) (-55 - Color.red(0)),
        838128222 - TextUtils.indexOf("", "", 0, 0), result);
CP_OAUTH_USERNAME = ((String) result[0]).intern();

result = new Object[1];
initTables(-1488649050 - Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L),
        Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) - 45,
        (byte) (-1 - MotionEvent.axisFromString("")),
        (short) (-56 - TextUtils.lastIndexOf("", '0', 0, 0)),
        838128222 - ExpandableListView.getPackedPositionGroup(0L), result);
CP_OAUTH_SCOPE = ((String) result[0]).intern();

result = new Object[1];
initTables(TextUtils.lastIndexOf("", '0') - 1488649037,
        4 - AndroidCharacter.getMirror('0'),
        (byte) (ViewConfiguration.getPressedStateDuration() >> 16),
        (short) (72 - (ViewConfiguration.getScrollBarSize() >> 8)),
        ExpandableListView.getPackedPositionType(0L) + 838128167, result);
CP_API_KEY = ((String) result[0]).intern();

result = new Object[1];
initTables(Color.blue(0) - 1488649018,
        -45 - TextUtils.indexOf("", '0', 0),
        (byte) ExpandableListView.getPackedPositionType(0L),
        (short) (View.resolveSize(0, 0) + 63),
        838128224 - Color.argb(0, 0, 0, 0), result);
CP_OAUTH_CLIENT_SECRET = ((String) result[0]).intern();

float pointLength = PointF.length(0.0F, 0.0F);
result = new Object[1];
initTables(-1488648986 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
        (android.os.Process.getThreadPriority(0) + 20 >> 6) - 44,
        (byte) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
        (short) (91 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
        838128204 - ExpandableListView.getPackedPositionChild(0L), result);
CP_OAUTH_PASSWORD = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 1, result);
CP_OAUTH_PATH = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", -Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L), result);
CP_ISSUER_SERVER = ((String) result[0]).intern();

complexValue = TypedValue.complexToFloat(0);
result = new Object[1];
initTables(-1488648954 - (ViewConfiguration.getWindowTouchSlop() >> 8),
        -45 - TextUtils.lastIndexOf("", '0', 0),
        (byte) (TextUtils.lastIndexOf("", '0', 0) + 1),
        (short) ((complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) - 125),
        TextUtils.indexOf("", "") + 838128165, result);
IGP_OAUTH_PATH = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", -TextUtils.indexOf("", '0'), result);
IGP_OAUTH_PASSWORD = ((String) result[0]).intern();

result = new Object[1];
initTables(-1488648933 - Color.green(0),
        TextUtils.getTrimmedLength("") - 44,
        (byte) Color.red(0),
        (short) (99 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
        Color.red(0) + 838128203, result);
IGP_OAUTH_CLIENT_SECRET = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", View.MeasureSpec.getMode(0) + 1, result);
IGP_ISSUER_SERVER_OAUTH = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", View.MeasureSpec.makeMeasureSpec(0, 0) + 1, result);
IGP_ISSUER_SERVER = ((String) result[0]).intern();

result = new Object[1];
initTables(View.combineMeasuredStates(0, 0) - 1488648901,
        -44 - KeyEvent.getDeadChar(0, 0),
        (byte) Color.argb(0, 0, 0, 0),
        (short) (-125 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
        838128215 - ExpandableListView.getPackedPositionGroup(0L), result);
IGP_ISSUER_APIKEY = ((String) result[0]).intern();

complexValue = TypedValue.complexToFloat(0);
result = new Object[1];
initTables(-1488648869 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
        -44 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
        (byte) (1 - Long.compare(SystemClock.elapsedRealtimeNanos(), 0L)),
        (short) (TextUtils.getTrimmedLength("") - 33),
        838128218 - Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L), result);
CC_USER_ID = ((String) result[0]).intern();

complexValue = TypedValue.complexToFloat(0);
result = new Object[1];
initTables(-1488648834 - android.os.Process.getGidForName(""),
        -44 - KeyEvent.getDeadChar(0, 0),
        (byte) TextUtils.indexOf("", "", 0, 0),
        (short) (24 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)),
        TextUtils.indexOf("", '0', 0) + 838128168, result);
CC_INSTITUTION_CODE = ((String) result[0]).intern();

result = new Object[1];
initTables(-1488648831 - Long.compare(SystemClock.elapsedRealtime(), 0L),
        -45 - ExpandableListView.getPackedPositionChild(0L),
        (byte) (TextUtils.lastIndexOf("", '0') + 1),
        (short) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 50),
        TextUtils.getTrimmedLength("") + 838128222, result);
CC_API_URL = ((String) result[0]).intern();

result = new Object[1];
initTables(-1488648771 - (ViewConfiguration.getLongPressTimeout() >> 16),
        TextUtils.getOffsetBefore("", 0) - 44,
        (byte) (-1 - ExpandableListView.getPackedPositionChild(0L)),
        (short) (TextUtils.getOffsetAfter("", 0) - 86),
        838128239 - (ViewConfiguration.getScrollDefaultDelay() >> 16), result);
CC_API_KEY = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", -TextUtils.indexOf("", '0', 0), result);
FLAVOR = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", 1 - TextUtils.indexOf("", "", 0, 0), result);
BUILD_TYPE = ((String) result[0]).intern();

result = new Object[1];
decodeChunk("", -16777215 - Color.rgb(0, 0, 0), result);
LIBRARY_PACKAGE_NAME = ((String) result[0]).intern();

int next = initSeed + 121;
initState = next % 128;
int parity = next % 2;
}

static void initTables() {
try {
baseOffset = -465911339;
indexKey = -1132446366;
byte[] table = new byte[633];
            System.arraycopy("".getBytes(""), 0, table, 0, 633);
byteTable = table;
offsetKey = 707915764;
charKey = 4190405429467297495L;
} catch (Throwable thrown) {
throw sneakyThrow(thrown);
}
}

// Decodes an obfuscated value from the byte or short table into out[0]
private static void initTables(int start, int lengthSeed, byte mask, short shift, int appendSeed, Object[] out) {
        try {
            CharPairState cursor = new CharPairState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = baseOffset;
            int length;
            int found;
            try {
                Object[] args = new Object[2];
                args[1] = lengthKey;
                args[0] = lengthSeed;
                Map<Integer, Object> map = ReflectionCache.methods;
                Object getMethodA = map.get(-345834117);
                if (getMethodA == null) {
                    Class owner = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("", '0') + 1),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 44,
                            Drawable.resolveOpacity(0, 0));
                    Class[] types = new Class[2];
                    types[1] = types[0] = int.class;
                    getMethodA = owner.getMethod("", types);
                    map.put(-345834117, getMethodA);
                }
                length = (Integer) ((Method) getMethodA).invoke(null, args);
                found = length == -1 ? 0 : 1;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int fromTable;
            if (found != 0) {
                fromTable = 0;
            } else {
                int next = seedCounter + 119;
                stepCounter = next % 128;
                int parity = next % 2;
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] table = byteTable;
                if (table != null) {
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        int next = seedCounter + 125;
                        stepCounter = next % 128;
                        if ((next % 2 == 0 ? 1 : 0) != 1) {
                            byte value = table[index];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Map<Integer, Object> map = ReflectionCache.methods;
                                Object getMethodA = map.get(1555552523);
                                if (getMethodA == null) {
                                    getMethodA = ((Class) ReflectionCache.loadClass(
                                            (char) (1 - Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L)),
                                            44 - View.resolveSizeAndState(0, 0, 0),
                                            ViewConfiguration.getJumpTapTimeout() >> 16)).getMethod("", int.class);
                                    map.put(1555552523, getMethodA);
                                }
                                decodedValue = (Byte) ((Method) getMethodA).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            decoded[index] = decodedValue;
                            index++;
                            continue;
                        }
                        byte value = table[index];
                        byte decodedValue;
                        try {
                            Object[] args = {(int) value};
                            Map<Integer, Object> map = ReflectionCache.methods;
                            Object getMethodA = map.get(1555552523);
                            if (getMethodA == null) {
                                getMethodA = ((Class) ReflectionCache.loadClass((char) View.MeasureSpec.getSize(0),
                                        TextUtils.indexOf("", "", 0) + 44, View.combineMeasuredStates(0, 0)))
                                        .getMethod("", int.class);
                                map.put(1555552523, getMethodA);
                            }
                            decodedValue = (Byte) ((Method) getMethodA).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[index] = decodedValue;
                        index *= 0;
                    }
                    table = decoded;
                }
                if (table != null) {
                    byte[] source = byteTable;
                    int key = indexKey;
                    int position;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = start;
                        Map<Integer, Object> map = ReflectionCache.methods;
                        Object getMethodA = map.get(-345834117);
                        if (getMethodA == null) {
                            Class owner = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity()
                                    >> 16), MotionEvent.axisFromString("") + 45, KeyEvent.keyCodeFromString(""));
                            Class[] types = new Class[2];
                            types[1] = types[0] = int.class;
                            getMethodA = owner.getMethod("", types);
                            map.put(-345834117, getMethodA);
                        }
                        position = (Integer) ((Method) getMethodA).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    length = (byte) ((byte) (int) (source[position] ^ 0x9611fa49e43ac1feL)
                            + (int) (baseOffset ^ 0x9611fa49e43ac1feL));
                } else {
                    length = (short) ((short) (int) (shortTable[start + (int) (indexKey ^ 0x9611fa49e43ac1feL)]
                            ^ 0x9611fa49e43ac1feL) + (int) (baseOffset ^ 0x9611fa49e43ac1feL));
                }
            }
            if (length > 0) {
                int next = stepCounter + 59;
                seedCounter = next % 128;
                int parity = next % 2;
                cursor.thirdValue = start + length - 2 + (int) (indexKey ^ 0x9611fa49e43ac1feL) + ((fromTable != 0 ? 34 : 24) != 24 ? 1 : 0);
                int appendKey = offsetKey;
                Object appended;
                try {
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = appendKey;
                    args[1] = appendSeed;
                    args[0] = cursor;
                    Map<Integer, Object> map = ReflectionCache.methods;
                    Object getMethodA = map.get(-1058293348);
                    if (getMethodA == null) {
                        Class owner = (Class) ReflectionCache.loadClass(
                                (char) (Long.compare(SystemClock.uptimeMillis(), 0L) - 1),
                                KeyEvent.getDeadChar(0, 0) + 44,
                                ExpandableListView.getPackedPositionType(0L));
                        Class[] types = new Class[4];
                        types[0] = Object.class;
                        types[2] = types[1] = int.class;
                        types[3] = Object.class;
                        getMethodA = owner.getMethod("", types);
                        map.put(-1058293348, getMethodA);
                    }
                    appended = ((Method) getMethodA).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((StringBuilder) appended).append(cursor.firstChar);
                cursor.secondChar = cursor.firstChar;
                byte[] table = byteTable;
                if (table != null) {
                    int tableNext = seedCounter + 87;
                    stepCounter = tableNext % 128;
                    int tableParity = tableNext % 2;
                    int tableLength = table.length;
                    byte[] decoded = new byte[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        decoded[index] = (byte) (int) (table[index] ^ 0x9611fa49e43ac1feL);
                    }
                    table = decoded;
                }
                int step;
                int byteMode;
                if ((table != null ? 53 : 49) != 49) {
                    step = 1;
                    byteMode = 1;
                } else {
                    step = 1;
                    byteMode = 0;
                }
                while (true) {
                    cursor.blockSize = step;
                    if (cursor.blockSize >= length) {
                        break;
                    }
                    if ((byteMode != 0 ? 0 : 1) != 0) {
                        short value = (short) (int) (shortTable[cursor.thirdValue--] ^ 0x9611fa49e43ac1feL);
                        cursor.firstChar = (char) (cursor.secondChar + ((short) (value + shift) ^ mask));
                        int loopNext = stepCounter + 49;
                        seedCounter = loopNext % 128;
                        int loopParity = loopNext % 2;
                    } else {
                        byte value = (byte) (int) (byteTable[cursor.thirdValue--] ^ 0x9611fa49e43ac1feL);
                        cursor.firstChar = (char) (cursor.secondChar + ((byte) (value + shift) ^ mask));
                        int loopNext = seedCounter + 107;
                        stepCounter = loopNext % 128;
                        int loopParity = loopNext % 2;
                    }
                    builder.append(cursor.firstChar);
                    cursor.secondChar = cursor.firstChar;
                    step = cursor.blockSize + 1;
                }
            }
            String decodedText = builder.toString();
            int next = stepCounter + 21;
            seedCounter = next % 128;
            int parity = next % 2;
            out[0] = decodedText;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
