/*
 * Detects whether the device has an ARM CPU and, if it does, whether the current process runs
 * 64-bit, and caches the answer. getCPUArch reads three ABI values: two system properties fetched
 * by reflection, plus Build.CPU_ABI. It tests each one with isArmCpu. On a match it searches this
 * process's memory-map text, read by readProcMaps, for a 64-bit system library path.
 */
package com.qihoo.cleandroid.sdk.utils;

import android.os.Build;

import clear.sdk.SafStreams;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Locale;

public class ArchUtils {
    /**
     * After the first call this is the empty string on non-ARM devices, so the probe runs at most
     * once per process through getCPUArch.
     */
    public static String cachedCpuArch = null;
    
    public static boolean isArmCpu(String abi) {
        if (abi == null) {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale; "arm64-v8a" and
        // "armeabi-v7a" match by prefix, while "x86" returns false.
        abi = abi.toLowerCase(Locale.US);
        if (abi.startsWith("armeabi")) {
            return true;
        }
        if (abi.startsWith("arm64")) {
            return true;
        }
        return false;
    }
    
    /**
     * 获取CPU架构
     * 
     * @return ARM设备返回 armeabi 或 arm64-v8a，其他返回空字符串
     */
    public static synchronized String getCPUArch() {
        if (cachedCpuArch == null) {
        	// Set before probing so that a non-ARM result stays cached as the empty string and
        	// later calls skip the property reads.
        	cachedCpuArch = "";
            String cpuAbi = getSystemProperty("ro.product.cpu.abi", "unknown"); 
            String cpuAbi2 = getSystemProperty("ro.product.cpu.abi2", "unknown"); 
            String cpuAbi3 = Build.CPU_ABI;
            if (isArmCpu(cpuAbi) || isArmCpu(cpuAbi2) 
            		|| isArmCpu(cpuAbi3)) {
            	String maps = readProcMaps().toLowerCase(Locale.US);
            	// A mapping under /system/lib64/ means 64-bit system libraries are loaded into
            	// this process, so it is reported as arm64; an empty maps text from a failed read
            	// falls back to armeabi.
            	if (maps.indexOf("/system/lib64/") >= 0) {
            		cachedCpuArch = "arm64-v8a";
            	} else {
            		cachedCpuArch = "armeabi";
            	}
                return cachedCpuArch;
            }
        }
        return cachedCpuArch;
    }
    
    public static String readProcMaps() {
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = SafStreams.openInputStream("/proc/self/maps");
			// At most 128 KiB is kept; longer map contents are truncated, and the loop stops as
			// soon as the buffer fills.
			int bufLen = 1024 * 128;
			byte[] byteBuf = new byte[bufLen];
			byte[] buf = new byte[4096];
			int length = 0;
			int offset = 0;
			while(true) {
				length = fileInputStream.read(buf);
				if (length <= 0) {
					break;
				} else {
					if (offset + length > byteBuf.length) {
						length = byteBuf.length - offset;
					}
					System.arraycopy(buf, 0, byteBuf, offset, length);
					offset += length;
					if (offset >= byteBuf.length) {
						break;
					}
				}
			}
			if (offset <= 0) {
				return "";
			} else {
				return new String(byteBuf, 0, offset, "UTF-8");
			}
		} catch (Throwable t) {
			return "";
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception ignore) {
				}
			}
		}
    }
    
    public static String getSystemProperty(String propName, String dec) {
    	try {
    		Class<?> clazz = Class.forName("android.os.SystemProperties");
    		if (clazz == null) {
    			return "";
    		}
    		Method method = clazz.getMethod("get", new Class[] { String.class,String.class });
    		if (method == null) {
    			return "";
    		}
    		method.setAccessible(true);
    		// Any reflection failure returns "" rather than the supplied default, so callers may
    		// see either value for a missing property.
    		return (String) method.invoke(null, propName, dec);
    	} catch (Throwable t) {
    		return "";
    	}
    }
}
