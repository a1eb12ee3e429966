package app.crypto

/**
 * Дешифровщик строк.
 *
 * Декодирует Base64 и расшифровывает результат с помощью [StringDecoder].
 */
public object StringDecryptor {

    /**
     * Декодирует Base64 и расшифровывает массив байтов в строку.
     *
     * @param src Зашифрованные байты в Base64
     * @param key Ключ расшифровки
     * @return Дешифрованная строка
     */
    @JvmStatic
    public fun decryptString(src: ByteArray, key: Int): String {
        val reversed = StringDecoder.decode(Base64Decoder.decode(src, 0), key)
        return reversed
    }

    @JvmStatic
    public fun decrypt(src: ByteArray, key: Int): String = decryptString(src, key)

    @JvmStatic
    public fun decode(src: ByteArray, key: Int): String = decryptString(src, key)
}
