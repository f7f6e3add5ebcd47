/* Stand-in for React Native (react-android), the host of this app: only the members the project calls, run on the JVM. */
package o7;

import com.facebook.react.module.model.ReactModuleInfo;
import java.util.Map;

/** Names the modules of a package, by module name. */
public interface a_2 {
    Map<String, ReactModuleInfo> getReactModuleInfos();
}
