package app.insets.provider

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.StringDecoder
import app.crypto.StringDecryptor

/**
 * Базовый поставщик информации о безопасной области отображения.
 *
 * Предоставляет базовую реализацию для расчета отступов о вырезах (notches) на экране.
 * Это базовый класс, который может быть переопределен для поддержки специфичных
 * марок устройств или методов обнаружения вырезов.
 *
 * По умолчанию проверка наличия выреза возвращает false.
 * Конкретные реализации ([ReflectiveSafeAreaProvider], [SystemFeatureSafeAreaProvider],
 * [SystemPropertyInsets]) переопределяют методы для конкретных случаев.
 *
 * @see ReflectiveSafeAreaProvider
 * @see SystemFeatureSafeAreaProvider
 * @see SystemPropertyInsets
 * @see SafeAreaHelper
 */
public open class SafeAreaProvider {

    /**
     * Проверяет на поддержку безопасной области на устройстве.
     *
     * Базовая реализация всегда возвращает false, что означает, что
     * безопасная область не поддерживается на устройстве с данным провайдером.
     * Подклассы переопределяют этот метод.
     *
     * @param context Контекст приложения для системных вызовов
     * @return всегда false в базовой реализации
     */
    public open fun isSafeAreaSupported(context: Context): Boolean = false

    /**
     * Получает отступы выреза экрана из ресурсов системы.
     *
     * Читает размер выреза из системного ресурса и распределяет его
     * по сторонам с учетом поворота экрана. Если ресурс не найден, размер равен 0.
     *
     * @param context Контекст приложения для доступа к ресурсам
     * @return Прямоугольник с отступами выреза
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    public open fun getResourceInsets(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(
            StringDecoder.decode(byteArrayOf(), 190),
            StringDecryptor.decryptString(byteArrayOf(), 119),
            StringDecryptor.decryptString(byteArrayOf(), 216),
        )
        val safeInsetVertical = if (resourceId > 0) {
            context.resources.getDimensionPixelOffset(resourceId)
        } else {
            0
        }
        return getRotationInsets(context, safeInsetVertical)
    }

    /**
     * Распределяет размер выреза по сторонам с учетом поворота экрана.
     *
     * - **0°**: вырез сверху (top)
     * - **90°**: вырез слева (left)
     * - **270°**: вырез справа (right)
     * - в остальных случаях отступов нет
     *
     * @param context Контекст приложения для получения WindowManager
     * @param safeInsetVertical Размер выреза (в пикселях)
     * @return [Rect] с отступами, распределенными по сторонам
     */
    public fun getRotationInsets(context: Context, safeInsetVertical: Int): Rect =
        when ((context.getSystemService(StringDecoder.decode(byteArrayOf(), 31)) as WindowManager)
            .defaultDisplay
            .rotation) {
            /**
             * Отступ сверху
             */
            Surface.ROTATION_0 -> Rect(0, safeInsetVertical, 0, 0)
            /**
             * Отступ слева
             */
            Surface.ROTATION_90 -> Rect(safeInsetVertical, 0, 0, 0)
            /**
             * Без отступов
             */
            Surface.ROTATION_180 -> Rect(0, 0, 0, 0)
            /**
             * Отступ справа
             */
            Surface.ROTATION_270 -> Rect(0, 0, safeInsetVertical, 0)
            else -> Rect(0, 0, 0, 0)
        }
}
