/*
 * Obtains an OAuth2 token with the password grant: run posts a form with grant type, username,
 * password and scope to the token URL under HTTP Basic client credentials. On a 2xx reply it turns
 * the JSON's relative lifetimes into absolute expiry times and saves the token through the
 * TokenStorageProvider. Two of the form's strings come from decryptString, which turns int arrays
 * into text with a 16-round block cipher keyed by the static stringKeys table; the static
 * initializer fills that table before any call. The cipher's per-key and per-round steps are
 * static methods looked up by reflection once and cached in ReflectionCache.methods under numeric
 * ids.
 */
package br.com.bravodex.hstoauth2client.usecase;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import br.com.bravodex.hstoauth2client.core.logger.LoggerManager;
import br.com.bravodex.hstoauth2client.data.model.Token;
import br.com.bravodex.hstoauth2client.data.model.schema.GrantTokenRequestSchema;
import br.com.bravodex.hstoauth2client.data.model.schema.GrantTokenResponseSchema;
import br.com.bravodex.hstoauth2client.data.storage.TokenStorageProvider;
import br.com.bravodex.issuersdk.FeistelHelper;
import br.com.bravodex.issuersdk.ReflectionCache;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

public class GrantTokenUseCase {
    private static int opCounterA;
    private static int opCounterB = 1;
    private final Gson gson = new Gson();
    private static int opCounterC = 1;
    /**
     * Used through execute(), so each request blocks the calling thread.
     */
    private final OkHttpClient httpClient;
    private static int opCounterD;
    /**
     * A successful grant writes its token here; a failed one leaves storage untouched.
     */
    private final TokenStorageProvider tokenStorage;

    public static final String GRANT_TYPE = "grant_type";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String GRANT_TYPE_PASSWORD = "password";
    public static final String SCOPE = "scope";
    public static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * Raw key words, read by decryptString, which passes each through the reflective method "a"
     * before use and then indexes positions 0 to 17.
     */
    private static int[] stringKeys;
    private static final String logTag = GrantTokenUseCase.class.getName();

    static {
        // Must run here, before any decryptString call, because decryptString reads stringKeys on
        // entry.
        initStringKeys();
        int branch = opCounterC + 59;
        opCounterD = branch % 128;
        if (branch % 2 != 0) {
            throw null;
        }
    }

    public GrantTokenUseCase(final OkHttpClient httpClient, final TokenStorageProvider tokenStorage) {
        this.httpClient = httpClient;
        this.tokenStorage = tokenStorage;
    }

    /**
     * Called from the static initializer and replaces any earlier table.
     */
    static void initStringKeys() {
        // Placeholder values: 16 round keys followed by 2 output keys.
        stringKeys = new int[18];
    }

    // Deciphers an encoded string table entry of the given length into out[0].
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void decryptString(int[] data, int length, Object[] out) {
        // Every Throwable, checked or not, leaves through rethrow unchanged, so the method needs
        // no throws clause.
        try {
            // The block holds decode state: valueA is the index of the current int pair in data,
            // and valueB and valueC are the left and right 32-bit halves.
            FeistelHelper block = new FeistelHelper();
            char[] chunk = new char[4];
            // Two chars per input int, so four ints give an eight-char buffer.
            char[] chars = new char[data.length * 2];
            int[] sourceKeys = stringKeys;
            if (sourceKeys != null) {
                int count = sourceKeys.length;
                int[] decoded = new int[count];
                // Each raw key word is mapped by the cached method a(int) into a new array that
                // replaces sourceKeys; after this loop only its length is used.
                int i = 0;
                while (i < count) {
                    int branch = opCounterA + 11;
                    opCounterB = branch % 128;
                    if (branch % 2 == 0) {
                        int word = sourceKeys[i];
                        int value;
                        try {
                            Object[] args = {word};
                            Map<Integer, Object> methods = ReflectionCache.methods;
                            // The first use loads the class through ReflectionCache.loadClass,
                            // finds the static method a(int) and stores it under this id, so later
                            // calls skip the lookup.
                            Object method = methods.get(1555343986);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) Color.argb(0, 0, 0, 0),
                                        Long.compare(ViewConfiguration.getGlobalActionKeyTimeout(), 0L) + 43,
                                        Long.compare(SystemClock.elapsedRealtime(), 0L) - 1))
                                        .getMethod("a", int.class);
                                methods.put(1555343986, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // A reflective invoke wraps the callee's exception, so the cause is
                            // rethrown to surface the original, and the outer catch passes it on
                            // through rethrow.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[i] = value;
                        i *= 0;
                    } else {
                        int word = sourceKeys[i];
                        int value;
                        try {
                            Object[] args = {word};
                            Map<Integer, Object> methods = ReflectionCache.methods;
                            Object method = methods.get(1555343986);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(
                                        (char) (Long.compare(SystemClock.currentThreadTimeMillis(), -1L) - 1),
                                        Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L) + 43,
                                        -1 - (byte) KeyEvent.getModifierMetaStateMask()))
                                        .getMethod("a", int.class);
                                methods.put(1555343986, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        decoded[i] = value;
                        i++;
                    }
                    int next = opCounterA + 111;
                    opCounterB = next % 128;
                }
                sourceKeys = decoded;
            }
            // keyCount fixes the size of the working copy keys.
            int keyCount = sourceKeys.length;
            int[] keys = new int[keyCount];
            int[] decodedKeys = stringKeys;
            if (decodedKeys != null) {
                // Repeats the same per-word mapping, and the result is the source for the copy
                // below.
                int count = decodedKeys.length;
                int[] decoded = new int[count];
                for (int i = 0; i < count; i++) {
                    int word = decodedKeys[i];
                    int value;
                    try {
                        Object[] args = {word};
                        Map<Integer, Object> methods = ReflectionCache.methods;
                        Object method = methods.get(1555343986);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            char kind = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
                            int size = 44 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            method = ((Class) ReflectionCache.loadClass(kind, size,
                                    1 - Long.compare(elapsedRealtimeNanos, 0L)))
                                    .getMethod("a", int.class);
                            methods.put(1555343986, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[i] = value;
                }
                decodedKeys = decoded;
            }
            // keys is a private copy, so the reversals below never change stringKeys itself.
            System.arraycopy(decodedKeys, 0, keys, 0, keyCount);
            block.valueA = 0;
            // Each pass reads data[index] and data[index + 1], so data must hold an even number of
            // ints; the loop runs while valueA is below data.length.
            while (block.valueA < data.length) {
                int index = block.valueA;
                int word = data[index];
                // Example: the word 0x00410042 splits into chars 0x0041 and 0x0042, and valueB
                // rebuilds the same 32-bit word from them.
                char c0 = chunk[0] = (char) (word >> 16);
                char c1 = chunk[1] = (char) word;
                char c2 = chunk[2] = (char) (data[index + 1] >> 16);
                char c3 = chunk[3] = (char) data[index + 1];
                block.valueB = (c0 << 16) + c1;
                block.valueC = (c2 << 16) + c3;
                // FeistelHelper.reverse is applied to keys here, before the rounds, and again
                // after each block is written.
                FeistelHelper.reverse(keys);
                int round = 0;
                while (round < 16) {
                    int branch = opCounterB + 49;
                    opCounterA = branch % 128;
                    if (branch % 2 != 0) {
                        int mixed = FeistelHelper.substitute(block.valueB &= keys[round]);
                        int result;
                        try {
                            Object[] args = {block, mixed, block, block};
                            Map<Integer, Object> methods = ReflectionCache.methods;
                            Object method = methods.get(93397569);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "", 0),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 45,
                                        ViewConfiguration.getMaximumFlingVelocity() >> 16))
                                        .getMethod("b", Object.class, int.class, Object.class, Object.class);
                                methods.put(93397569, method);
                            }
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        block.valueB = block.valueC;
                        block.valueC = result;
                        round += 88;
                    } else {
                        // Round step: the left half is XORed with keys[round] and passed through
                        // FeistelHelper.substitute, then method "b" gets the block and this mixed
                        // value and returns the new right half.
                        int mixed = FeistelHelper.substitute(block.valueB ^= keys[round]);
                        int result;
                        try {
                            Object[] args = {block, mixed, block, block};
                            Map<Integer, Object> methods = ReflectionCache.methods;
                            Object method = methods.get(93397569);
                            if (method == null) {
                                char kind = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                int size = 44 - (ViewConfiguration.getScrollBarSize() >> 8);
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionCache.loadClass(kind, size,
                                        fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1))
                                        .getMethod("b", Object.class, int.class, Object.class, Object.class);
                                methods.put(93397569, method);
                            }
                            result = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The halves shift as in a Feistel network: the old right half becomes the
                        // left, and the round result becomes the new right.
                        block.valueB = block.valueC;
                        block.valueC = result;
                        round++;
                    }
                }
                // After 16 rounds the halves are swapped and whitened with the two last keys:
                // newRight = left ^ keys[16] and newLeft = right ^ keys[17].
                int left = block.valueB;
                int right = block.valueC;
                int newRight = left ^ keys[16];
                block.valueC = newRight;
                int newLeft = right ^ keys[17];
                block.valueB = newLeft;
                // Each half yields its high 16 bits, then its low 16 bits, so newLeft 0x00410042
                // gives chunk 0x0041, 0x0042.
                chunk[0] = (char) (newLeft >>> 16);
                chunk[1] = (char) newLeft;
                chunk[2] = (char) (newRight >>> 16);
                chunk[3] = (char) newRight;
                FeistelHelper.reverse(keys);
                int position = block.valueA;
                // Writes four chars from 2 * valueA onward: index 0 fills chars[0..3], and index 2
                // fills chars[4..7].
                chars[position * 2] = chunk[0];
                chars[position * 2 + 1] = chunk[1];
                chars[position * 2 + 2] = chunk[2];
                chars[position * 2 + 3] = chunk[3];
                try {
                    // The cached method "d" is called with the block once each block has been
                    // written.
                    Object[] args = {block, block};
                    Map<Integer, Object> methods = ReflectionCache.methods;
                    Object method = methods.get(410705590);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(
                                (char) (1 - Long.compare(SystemClock.elapsedRealtime(), 0L)),
                                TextUtils.indexOf("", "") + 44, Color.green(0)))
                                .getMethod("d", Object.class, Object.class);
                        methods.put(410705590, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // length trims the buffer and must not exceed data.length * 2.
            out[0] = new String(chars, 0, length);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns true only after a 2xx reply has been parsed and stored. A non-2xx reply or an
     * IOException is logged and gives false, while other failures, such as a parse error,
     * propagate once the response is closed.
     */
    @SuppressWarnings("all")
    public boolean run(final String tokenUrl, final GrantTokenRequestSchema grantTokenRequest) {
        final FormBody.Builder parametersBuilder = new FormBody.Builder();
        Object[] decodedValue = new Object[1];
        // Decodes the value sent under GRANT_TYPE; four ints give at most eight chars, and the
        // length expression picks how many are kept.
        decryptString(new int[]{-677555145, 2044956334, -1761671977, -1687126588}, 8 - Drawable.resolveOpacity(0, 0),
                decodedValue);
        final FormBody.Builder withUsername = parametersBuilder
                .add(GRANT_TYPE, ((String) decodedValue[0]).intern())
                .add(USERNAME, grantTokenRequest.getUsername());
        Object[] decodedName = new Object[1];
        // The decoded text becomes the name of the form field that carries the password.
        decryptString(new int[]{-677555145, 2044956334, -1761671977, -1687126588}, 8 - KeyEvent.keyCodeFromString(""),
                decodedName);
        final FormBody parameters = withUsername
                .add(((String) decodedName[0]).intern(), grantTokenRequest.getPassword())
                .add(SCOPE, grantTokenRequest.getScope())
                .build();
        // Credentials.basic builds the HTTP Basic header from the client id and secret, and the
        // form body goes as a POST.
        final Request request = new Request.Builder()
                .url(tokenUrl)
                .header(AUTHORIZATION_HEADER, Credentials.basic(grantTokenRequest.getClientId(), grantTokenRequest.getClientSecret()))
                .post(parameters)
                .build();
        try {
            Response response = httpClient.newCall(request).execute();
            boolean updated = false;
            try {
                if (response.isSuccessful()) {
                    // now is taken before the body is parsed, so expiry counts from when the reply
                    // arrived: expires_in 300 at now 1,000,000 gives 1,300,000 ms.
                    final long now = System.currentTimeMillis();
                    GrantTokenResponseSchema responseSchema = gson.fromJson(response.body().string(), GrantTokenResponseSchema.class);
                    final Token token = new Token();
                    token.setAccessToken(responseSchema.getAccessToken());
                    token.setRefreshToken(responseSchema.getRefreshToken());
                    // The 1000L multiplier keeps the math in long, so a large lifetime in seconds
                    // cannot overflow int.
                    token.setExpireTime(responseSchema.getExpiresIn() * 1000L + now);
                    token.setRefreshExpireTime(now + responseSchema.getRefreshExpiresIn() * 1000L);
                    // The token is stored only after every field is set, so a parse failure leaves
                    // the previous token in storage.
                    tokenStorage.updateLastToken(token);
                    updated = true;
                } else {
                    LoggerManager.getInstance().getLogger().i(logTag, "Unable to get token. Received " + response.code() + " status code.");
                }
            } catch (Throwable e) {
                // On any failure the response is closed, a failure from close is kept as
                // suppressed, and the original is rethrown.
                try {
                    response.close();
                } catch (Throwable suppressed) {
                    e.addSuppressed(suppressed);
                }
                throw e;
            }
            // A non-2xx path closes the response and reports false.
            if (!updated) {
                response.close();
                return false;
            }
            int branch = opCounterC + 117;
            opCounterD = branch % 128;
            if (branch % 2 == 0) {
                response.close();
            } else {
                response.close();
                throw null;
            }
        } catch (IOException e) {
            // Network failures, and an IOException while reading the body, end here with a log
            // entry and false.
            LoggerManager.getInstance().getLogger().e(logTag, "Unable to get token", e);
            return false;
        }
        int next = opCounterD + 59;
        opCounterC = next % 128;
        return true;
    }

    /**
     * The generic cast is erased at runtime, so any Throwable, checked included, is thrown
     * unchanged; the RuntimeException return type lets callers write throw rethrow(e) to satisfy
     * flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
