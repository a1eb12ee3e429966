package app.insets.provider

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.StringDecoder
import app.crypto.StringDecryptor

/**
 * Провайдер безопасной области на основе рефлексии.
 *
 * Проверяет наличие выреза экрана (notch), вызывая через рефлексию
 * статический метод системного класса с флагами `8` и `32`.
 *
 * @see SafeAreaProvider
 * @see SafeAreaHelper
 */
public class ReflectiveSafeAreaProvider : SafeAreaProvider() {

    /**
     * Проверяет наличие выреза через рефлексию.
     *
     * @param context Контекст приложения
     * @return true если хотя бы одна из проверок по флагам дала true, false иначе
     */
    public override fun isSafeAreaSupported(context: Context): Boolean {
        return checkReflectiveFlag(32) or checkReflectiveFlag(8)
    }

    /**
     * Вызывает через рефлексию статический метод системного класса с переданным флагом.
     *
     * Если класс или метод не найден, возвращает false.
     *
     * @param flag Флаг для проверки
     * @return Результат вызова метода
     */
    @SuppressLint("PrivateApi")
    public fun checkReflectiveFlag(flag: Int): Boolean =
        try {
            val clazz = Class.forName(StringDecryptor.decryptString(byteArrayOf(), 86))
            clazz.getMethod(
                StringDecoder.decode(byteArrayOf(), 189),
                Int::class.javaPrimitiveType!!,
            )
                .invoke(clazz, flag) as Boolean? ?:
            throw NullPointerException(StringDecoder.decode(byteArrayOf(), 138))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        }
}
