/*
 * Reports whether the display has a cutout, and how large its inset is, by loading classes by name
 * and calling their no-argument methods through reflection. isSafeAreaSupported passes its work to
 * checkCutoutSupport, which returns the call's boolean result, or false when the class or the
 * method cannot be found. getResourceInsets reads a flag and an int array the same way. It passes
 * the chosen size to the inherited getRotationInsets.
 */
package app.insets.provider

import android.content.Context
import android.graphics.Rect
import app.crypto.StringDecoder
import app.crypto.StringDecryptor

class ReflectiveCutoutInsets : SafeAreaProvider() {
    override fun isSafeAreaSupported(context: Context): Boolean {
        return checkCutoutSupport(context)
    }

    fun checkCutoutSupport(context: Context): Boolean {
        var supported = false
        try {
            val cls = context.classLoader.loadClass(StringDecryptor.decryptString(byteArrayOf(), 192))
            val methodName = StringDecryptor.decryptString(byteArrayOf(), 113)
            val method = cls.getMethod(methodName)
            // A null result becomes a NullPointerException that neither catch below handles, so it
            // reaches the caller instead of yielding false.
            val result = method.invoke(cls) ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 218))
            supported = result as Boolean
        } catch (err: ClassNotFoundException) {
            err.printStackTrace()
        } catch (err: NoSuchMethodException) {
            err.printStackTrace()
        }
        return supported
    }

    override fun getResourceInsets(context: Context): Rect {
        var insetSize = 0

        try {
            val cls = context.classLoader.loadClass(StringDecryptor.decryptString(byteArrayOf(), 194))

            val flagMethodName = StringDecryptor.decryptString(byteArrayOf(), 110)
            val flagMethod = cls.getMethod(flagMethodName)
            val flag = flagMethod.invoke(cls) ?: throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(), 247))
            val flagSet = flag as Boolean

            // The size array is always queried; its second entry is used only when the flag is set
            val sizeMethodName = StringDecoder.decode(byteArrayOf(), 25)
            val sizeMethod = cls.getMethod(sizeMethodName)
            val size = sizeMethod.invoke(cls) ?: throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(), 64))
            val sizes = size as IntArray

            if (flagSet) {
                // For example, a set flag and sizes [0, 80] give insetSize 80. An array shorter
                // than two entries throws, is caught, and leaves 0.
                insetSize = Integer.parseInt(sizes[1].toString())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached even after any caught exception, so a failed lookup still produces rotation
        // insets for a size of 0.
        return getRotationInsets(context, insetSize)
    }
}
