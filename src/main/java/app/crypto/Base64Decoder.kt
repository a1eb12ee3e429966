package app.crypto

/** Hidden-string step: gives back the bytes as they are; nothing is decoded. */
public object Base64Decoder {

    @JvmStatic
    public fun decode(src: ByteArray, flags: Int): ByteArray = src
}
