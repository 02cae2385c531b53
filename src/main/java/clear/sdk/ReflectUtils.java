/*
 * Reflection helpers that turn failures into null results. loadClass and getMethodOrNull return
 * null when lookup fails, and invokeQuietly returns null for any throwable. Callers therefore
 * check each handle for null before use.
 */
package clear.sdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static final String TAG = "z";

    public static Class<?> loadClass(String name) {
        Class<?> clz = null;
        try {
            clz = Class.forName(name);
        } catch (Throwable e) {

        }

        return clz;
    }

    public static Object invokeQuietly(Method method, Object o, Object... args) {
        try {
            return invoke(method, o, args);
        } catch (Throwable e) {

        }

        return null;
    }

    public static Method getMethodOrNull(Class<?> clz, String funcName, Class<?>... argTypes) {
        try {
            return clz.getMethod(funcName, argTypes);
        } catch (Throwable e) {

        }

        return null;
    }

    /**
     * Security, argument, access and target exceptions are printed and give null. When the invoked
     * method itself throws, its own exception is printed. Only other throwables propagate.
     */
    public static Object invoke(Method method, Object o, Object... args) throws Throwable {
        Object r_obj = null;
        try {
            r_obj = method.invoke(o, args);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException ite) {
            System.out.println("此处接收被调用方法内部未被捕获的异常");
            ite.getTargetException().printStackTrace();
        } catch (Throwable e) {
            throw e;
        }

        return r_obj;
    }
}
