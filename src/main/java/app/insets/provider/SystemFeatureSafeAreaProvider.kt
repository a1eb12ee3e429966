package app.insets.provider

import android.content.Context
import app.crypto.StringDecryptor

/**
 * Провайдер безопасной области на основе системной функции.
 *
 * Обнаруживает наличие выреза экрана (notch) через системную функцию,
 * объявленную в PackageManager.
 *
 * Для получения конкретных отступов используется родительская реализация [SafeAreaProvider.getRotationInsets]
 * или [SafeAreaProvider.getResourceInsets], которые распределяют размер выреза в зависимости
 * от текущей ориентации экрана.
 *
 * @see ReflectiveSafeAreaProvider
 * @see SystemPropertyInsets
 * @see SafeAreaProvider
 * @see SafeAreaHelper
 */
public class SystemFeatureSafeAreaProvider : SafeAreaProvider() {

    /**
     * Проверяет на поддержку выреза экрана через системную функцию.
     *
     * Если функция присутствует в PackageManager, то устройство имеет вырез экрана.
     *
     * @param context Контекст приложения для проверки PackageManager
     * @return true если системная функция о вырезе экрана присутствует, false иначе
     */
    public override fun isSafeAreaSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(
            StringDecryptor.decryptString(byteArrayOf(), 44),
        )
}
