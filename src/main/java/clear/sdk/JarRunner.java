package clear.sdk;

import android.content.Context;

import java.util.List;

/**
 * Runs a class of a root helper jar through the root shell. The helper jar is not shipped, so
 * nothing runs.
 */
public class JarRunner {

	public static void run(CommandExecutor executor, Context context, String jarName, String className, List<String> args) {
	}
}
