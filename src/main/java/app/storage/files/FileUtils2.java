/*
 * Offers stream helpers: hashing an input stream into a zero-padded hex string, decrypting a
 * stream into a file with a key built from a fixed string, and extracting a zip archive into a
 * freshly emptied directory. decryptToFile uses toKeyBytes for both the key and the IV, and unzip
 * uses AssetFiles.deleteRecursively to clear its target first. Failures are mostly logged or
 * printed and reported by returning null rather than thrown.
 */
package app.storage.files;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.storage.util.thread.log.Log2;

public class FileUtils2 {

    /**
     * The string is encoded and fitted to exactly 16 bytes: longer input is cut off, and shorter
     * input is padded with ASCII '0' bytes. For example, a 5-byte encoding becomes those 5 bytes
     * followed by 11 bytes of 0x30.
     */
    public static byte[] toKeyBytes(String s) throws UnsupportedEncodingException {
        byte[] keyBytes = s.getBytes(StringDecoder.decode(new byte[] {}, 13));
        byte[] finalKeyBytes = new byte[16];
        for (int i = 0; i < finalKeyBytes.length; i++) {
            if(keyBytes.length > i){
                finalKeyBytes[i] = keyBytes[i];
            }
            else{
                finalKeyBytes[i] = (byte)'0';
            }
        }
        return finalKeyBytes;
    }

    public static String digestHex(final InputStream is, boolean showCloseException) {
        try {
            MessageDigest digester = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, 174));
            // A 10 MB buffer is allocated on every call. The loop ends when read returns -1 at end
            // of stream, or when it returns 0.
            byte[] bytes = new byte[10 * 1024 * 1024]; // read 10 MB
            int byteCount;
            while ((byteCount = is.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            byte[] digest = digester.digest();
            // Signum 1 makes the digest read as an unsigned number, so the hex text has no minus
            // sign. toString drops leading zeros, which is why the padding below is needed.
            BigInteger bi = new BigInteger(1, digest);
            String hashtext = bi.toString(16);
            // left-pad the hex text to 32 characters
            int diff = 32 - hashtext.length();
            // For example, a 16-byte digest whose first byte is 0x0A yields 31 hex characters, so
            // diff is 1 and one prefix is added. Digests longer than 32 hex characters are not
            // padded.
            if (diff > 0) {
                for (int i = 0; i < diff; i++) {
                    hashtext = StringDecryptor.decryptString(new byte[]{}, 52) + hashtext;
                }
            }
            return hashtext;
        } catch (IOException e) {
            System.out.println(e);
            return null;
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
            return null;
        } finally {
            // The stream is closed only when showCloseException is true. Otherwise the caller
            // keeps ownership and must close it. Errors while closing are ignored.
            if (showCloseException && is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Decrypts all of is into outputFile, replacing any file already there. It returns outputFile
     * on success, and null on null arguments, on failure to create the file, or on failure to
     * decrypt. Once decryption has been attempted, is is closed on every path.
     */
    public static File decryptToFile(InputStream is, File outputFile){
        if(is == null || outputFile == null){
            Log2.logDebug(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 243));
            return null;
        }
        // The old file is removed first so that createNewFile starts from an empty file.
        if(outputFile.exists()){
            outputFile.delete();
        }
        // Both branches create the file. The only difference is that missing parent directories
        // are made first.
        if (!outputFile.getParentFile().exists()){
            outputFile.getParentFile().mkdirs();
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                String errorMess = StringDecryptor.decryptString(new byte[]{}, 177) + e;
                Log2.logDebug(StringDecoder.decode(new byte[]{}, 76), errorMess);
                return null;
            }
        }
        else{
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                String errorMess = StringDecoder.decode(new byte[]{}, 2) + e;
                Log2.logDebug(StringDecoder.decode(new byte[]{}, 178), errorMess);
                return null;
            }
        }

        boolean failed = false;
        try {
            try {
                // The same 16 bytes from toKeyBytes serve as both the secret key and the IV.
                byte[] ivBytes = toKeyBytes(StringDecoder.decode(new byte[] {}, 39));
                SecretKeySpec key = new SecretKeySpec(ivBytes, StringDecryptor.decryptString(new byte[]{}, 46));
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, 62));
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
                cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
                // CipherInputStream decrypts while it is read, and the cipher's final block is
                // processed when the underlying stream reaches its end.
                CipherInputStream cis = new CipherInputStream(is, cipher);
                FileOutputStream fos;
                fos = new FileOutputStream(outputFile);
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = cis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                // Any exception, such as a bad key, bad padding or a write error, sets failed so
                // the cleanup below runs. The output file is not deleted here.
                Log2.logDebug(StringDecryptor.decryptString(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 141) + e);
                e.printStackTrace();
                failed = true;
            }
        } catch (Throwable t) {
            try {
                is.close();
            } catch (IOException io) {
                String errorMess = StringDecoder.decode(new byte[]{}, 123) + io;
                Log2.logDebug(StringDecryptor.decryptString(new byte[]{}, 168), errorMess);
            }
            throw t;
        }

        if (failed) {
            try {
                is.close();
            } catch (IOException io) {
                String errorMess = StringDecryptor.decryptString(new byte[]{}, 59) + io;
                Log2.logDebug(StringDecoder.decode(new byte[]{}, 144), errorMess);
            }
            Log2.logDebug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 243));
            return null;
        }

        try {
            is.close();
        } catch (IOException io) {
            String errorMess = StringDecryptor.decryptString(new byte[]{}, 50) + io;
            Log2.logDebug(StringDecoder.decode(new byte[]{}, 252), errorMess);
        }
        return outputFile;
    }

    /**
     * Replaces the contents of targetDirectory with the archive's entries and returns the
     * directory, or null on an I/O failure.
     */
    public static File unzip(File zipFile, File targetDirectory) {
        // Clearing first means files from an earlier extraction do not survive alongside the new
        // ones.
        if(targetDirectory.exists())
            AssetFiles.deleteRecursively(targetDirectory);
        targetDirectory.mkdirs();
        try
        {
            // opens the zip file
            FileInputStream fi = new FileInputStream(zipFile);

            // gets the list of files and folders inside the zip file
            ZipInputStream zi = new ZipInputStream(fi);
            ZipEntry ze;
            int size;

            // creates a byte array that is used as buffer
            byte[] buffer = new byte[16384];

            // Adding the separator makes the prefix check match whole directory names. For
            // example, with target /data/out, a path under /data/outside is rejected.
            String targetPath = targetDirectory.getCanonicalPath() + File.separator;

            // a loop that runs as long as there are files and folders available
            while ((ze = zi.getNextEntry()) != null)
            {

                // gets the path where the unzip files should go
                File unzipFile = new File(targetDirectory, ze.getName());

                // skip entries that would end up outside the target directory
                if (!unzipFile.getCanonicalPath().startsWith(targetPath)) {
                    // Entries whose names resolve outside the target, such as ones containing
                    // "../", are skipped without being written.
                    zi.closeEntry();
                    continue;
                }

                // if this entry is a directory, then we create a folder in that destination
                if(ze.isDirectory()) {
                    // creates the destination folder if it does not exist
                    unzipFile.mkdirs();
                }
                else
                {

                    // create the file outputstream for the destination output file
                    FileOutputStream fout = new FileOutputStream(unzipFile);
                    // Parent folders are not created for file entries, so a file relies on its
                    // directory entry appearing earlier in the archive. Otherwise opening the
                    // output throws, and the whole unzip returns null. ZipInputStream.read returns
                    // -1 at the end of the current entry, not of the archive.
                    BufferedOutputStream bout = new BufferedOutputStream(fout, buffer.length);

                    // writes data from zip input stream to file output stream
                    while ((size = zi.read(buffer)) != -1)
                        bout.write(buffer, 0, size);

                    // close zip file streams
                    bout.close();
                    // Closing the buffered stream already closes fout, so this second close has no
                    // further effect.
                    fout.close();

                }

                // close the current entry of zip file input stream
                zi.closeEntry();
            }

            // closes the streams
            zi.close();

        } catch (FileNotFoundException fnfe) {
            // By this point the target directory has already been cleared and recreated, so a
            // missing zip file leaves it empty.
            Log2.logDebug(StringDecryptor.decryptString(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 27) + fnfe);
            return null;
        }
        catch (IOException ioe) {
            Log2.logDebug(StringDecryptor.decryptString(new byte[]{}, 128), StringDecryptor.decryptString(new byte[]{}, 165) + ioe);
            return null;
        }
        return targetDirectory;
    }

}
