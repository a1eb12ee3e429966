/*
 * Detects cutout support by reading a string through a reflective two-argument method and
 * comparing it with an expected value. It sizes the inset from an Android dimension resource
 * looked up by name. invokeStringMethod returns the caller's default whenever the lookup, the call
 * or the cast fails. getResourceInsets turns a found resource into pixels for getRotationInsets,
 * or defers to the parent implementation when no positive size results.
 */
package app.insets.provider

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import app.crypto.StringDecoder
import app.crypto.StringDecryptor

class SystemPropertyInsets : SafeAreaProvider() {

    @JvmField
    val className: String =
        StringDecryptor.decryptString(byteArrayOf(), 126)

    /**
     * Every Throwable is caught, so callers always receive a string; a missing class or method
     * simply returns default unchanged.
     */
    @SuppressLint("PrivateApi")
    fun invokeStringMethod(name: String, default: String): String {
        try {
            val cls: Class<*> = Class.forName(className)

            val methodName = StringDecryptor.decryptString(byteArrayOf(), 239)
            val method = cls.getMethod(
                methodName,
                String::class.java, String::class.java
            )
            return (method.invoke(cls, name, default) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 68))) as String
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
        }
        return default
    }

    override fun isSafeAreaSupported(context: Context): Boolean {
        // Support requires an exact string match. When the reflective call fails, the default
        // passed here is what gets compared.
        return invokeStringMethod(StringDecryptor.decryptString(byteArrayOf(), 244), StringDecoder.decode(byteArrayOf(), 242)) == StringDecoder.decode(byteArrayOf(), 12)
    }

    override fun getResourceInsets(context: Context): Rect {
        val resources: Resources = context.resources
        var height = resources.getIdentifier(
            StringDecryptor.decryptString(byteArrayOf(), 0),
            StringDecoder.decode(byteArrayOf(), 0)
            , StringDecryptor.decryptString(byteArrayOf(), 0)
        )
        // getIdentifier returns 0 when no resource matches, so only a positive id is resolved to a
        // pixel size.
        if (height > 0) {
            height = context.resources.getDimensionPixelSize(height)
        } else {
            height = 0
        }
        // A resource that resolves to 0 pixels also falls back to the parent implementation, the
        // same as a missing resource.
        return if (height == 0) super.getResourceInsets(context) else {
            getRotationInsets(context, height)
        }
    }
}
