/* Stand-in for React Native (react-android), the host of this app: only the members the project calls, run on the JVM. */
package n7;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a native module class with its JS name. */
@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
    String name();

    boolean needsEagerInit() default false;

    boolean hasConstants() default true;

    boolean isCxxModule() default false;
}
