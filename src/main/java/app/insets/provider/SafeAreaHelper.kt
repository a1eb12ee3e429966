package app.insets.provider

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.StringDecoder
import app.crypto.StringDecryptor
import java.util.Locale

/**
 * Помощник для расчёта безопасной области отображения.
 *
 * Предоставляет методы для получения информации о вырезах экрана (notches),
 * безопасных отступах и видимой рабочей области. Использует различные стратегии
 * в зависимости от версии Android и марки устройства.
 *
 * Стратегии:
 * - API выше 28: [DisplayCutout] для определения выреза экрана
 * - API 26-28: различные провайдеры в зависимости от марки устройства
 * - API ниже 26: отступы выреза не учитываются
 *
 * @see SafeAreaProvider
 * @see DisplayCutout
 * @see android.os.Build.VERSION.SDK_INT
 */
public object SafeAreaHelper {

    /**
     * Проверяет наличие выреза на экране устройства.
     *
     * На API выше 28 использует [DisplayCutout].
     * На API 26-28 полагается на провайдер, выбранный по марке устройства.
     * На более ранних версиях возвращает false.
     *
     * @param activity Activity для проверки
     * @return true если устройство имеет вырез экрана, false иначе
     */
    @JvmStatic
    public fun hasNotch(activity: Activity): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        when {
            sdkInt > 28 -> {
                if (getDisplayCutout(activity) != null) {
                    return true
                }
            }
            sdkInt >= 26 -> {
                return selectProvider().isSafeAreaSupported(activity)
            }
        }
        return false
    }

    /**
     * Получает безопасную область отображения.
     *
     * Возвращает прямоугольник, который определяет координаты безопасной области:
     * - left: левый край без выреза
     * - top: верхний край без выреза
     * - right: правый край без выреза
     * - bottom: нижний край без выреза
     *
     * Рассчитывается как видимая рабочая область минус отступы выреза.
     *
     * @param activity Activity для получения информации
     * @return Прямоугольник с безопасной областью
     */
    @JvmStatic
    public fun getSafeAreaInsets(activity: Activity): Rect {
        val bounds = getVisibleFrame(activity)
        val insets: Rect = when {
            Build.VERSION.SDK_INT > 28 -> getCutoutInsets(activity)
            Build.VERSION.SDK_INT >= 26 -> getProviderInsets(activity)
            else -> Rect(0, 0, 0, 0)
        }
        bounds.left   += insets.left
        bounds.top    += insets.top
        bounds.right  -= insets.right
        bounds.bottom -= insets.bottom
        return bounds
    }

    /**
     * Получает информацию о вырезе экрана через [DisplayCutout].
     *
     * @param activity Activity для получения информации
     * @return [DisplayCutout] или null, если выреза нет
     * @throws NullPointerException если не удается получить rootWindowInsets
     */
    @RequiresApi(Build.VERSION_CODES.P)
    public fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val insets = activity.window.decorView.rootWindowInsets ?:
            throw NullPointerException(StringDecoder.decode(byteArrayOf(), 185))
        return insets.displayCutout
    }

    /**
     * Получает видимую рабочую область экрана.
     *
     * Возвращает прямоугольник с координатами видимой области,
     * учитывая статус-бар, панель навигации и прочие системные элементы.
     * Это основная область, доступная приложению для отображения.
     *
     * @param activity Активность для получения видимой области
     * @return Прямоугольник с координатами видимой области
     */
    public fun getVisibleFrame(activity: Activity): Rect {
        val bounds = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(bounds)
        return bounds
    }

    /**
     * Получает марку устройства.
     *
     * Используется для выбора [SafeAreaProvider].
     *
     * @return Значение [Build.BRAND]
     */
    public fun getBrand(): String {
        return Build.BRAND
    }

    /**
     * Получает отступы выреза экрана через [DisplayCutout].
     *
     * Если вырез отсутствует, возвращает пустой прямоугольник.
     *
     * @param activity Activity для получения информации
     * @return Прямоугольник с отступами выреза (left, top, right, bottom)
     *         или пустой прямоугольник, если выреза нет
     */
    @RequiresApi(value = Build.VERSION_CODES.P)
    public fun getCutoutInsets(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity) ?: return Rect(0, 0, 0, 0)
        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom,
        )
    }

    /**
     * Получает отступы выреза экрана через выбранный [SafeAreaProvider].
     *
     * Используется на API 26-28. Провайдер выбирается
     * в зависимости от марки устройства.
     *
     * @param activity Activity для получения информации
     * @return Прямоугольник с отступами выреза или пустой прямоугольник
     */
    @RequiresApi(value = Build.VERSION_CODES.O)
    public fun getProviderInsets(activity: Activity): Rect {
        val resourceProvider = selectProvider()
        return if (resourceProvider.isSafeAreaSupported(activity)) {
            resourceProvider.getResourceInsets(activity)
        } else {
            Rect(0, 0, 0, 0)
        }
    }

    /**
     * Выбирает соответствующий [SafeAreaProvider] в зависимости от марки устройства.
     *
     * Для неизвестных марок возвращает базовый [SafeAreaProvider].
     *
     * @return Соответствующий [SafeAreaProvider] для марки устройства
     */
    @RequiresApi(value = Build.VERSION_CODES.O)
    public fun selectProvider(): SafeAreaProvider =
        when (getBrand().uppercase(Locale.ROOT)) {
            StringDecryptor.decryptString(byteArrayOf(), 245) -> SystemPropertyInsets()
            StringDecoder.decode(byteArrayOf(), 41) -> SystemFeatureSafeAreaProvider()
            StringDecoder.decode(byteArrayOf(), 58) -> ReflectiveSafeAreaProvider()
            StringDecryptor.decryptString(byteArrayOf(), 181) -> ReflectiveCutoutInsets()
            else -> SafeAreaProvider()
        }
}
