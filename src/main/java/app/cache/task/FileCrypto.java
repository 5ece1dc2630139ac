/*
 * Converts files to and from the vault format by passing them through a single channel copy. Only
 * the header, up to the first 64 bytes, is XORed with a repeating key, and everything after it is
 * transferred unchanged. XOR applied twice with the same key restores the bytes, so encryptFile
 * and decryptFile do the same transform. They differ only in how they treat an existing
 * destination and in how they clean up on failure. Both return true only when the header write and
 * the tail transfer finished without an exception.
 */
package app.cache.task;

import app.prefs.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * XORs the first 64 bytes of a file with a repeating key and copies the rest unchanged.
 */
public class FileCrypto {
    /**
     * The key is applied cyclically by index modulo its length, so changing its size changes which
     * header bytes each key byte touches.
     */
    public static byte[] xorKey = new byte[]{0, 0, 0, 0};

    public FileCrypto() {
    }

    public static boolean decryptFile(File srcFile, File dstFile) {
        // A missing source fails at once. An existing destination is truncated and overwritten by
        // FileOutputStream.
        if (!srcFile.exists()) {
            return false;
        } else {
            boolean result = false;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            FileChannel fcIn = null;
            FileChannel fcOut = null;

            try {
                fis = new FileInputStream(srcFile);
                fos = new FileOutputStream(dstFile);
                fcIn = fis.getChannel();
                fcOut = fos.getChannel();
                // For a file, available() gives the bytes left to read. A 10-byte file gives
                // length 10, so all 10 bytes are XORed and no tail is copied, while a 5 MB file
                // gives 64.
                int length = Math.min(64, fis.available());
                ByteBuffer srcBuffer = ByteBuffer.allocate(length);
                ByteBuffer dstBuffer = ByteBuffer.allocate(length);
                byte[] encryptHeader = new byte[length];
                // A single read fills the buffer, and get(i) reads by absolute index, so the
                // buffer position after the read does not matter.
                fcIn.read(srcBuffer);

                for (int i = 0; i < length; ++i) {
                    // With a 4-byte key, header byte 5 is combined with key byte 1, because 5 % 4
                    // is 1.
                    encryptHeader[i] = (byte) (xorKey[i % xorKey.length] ^ srcBuffer.get(i));
                }

                dstBuffer.clear();
                dstBuffer.put(encryptHeader);
                // The flip sets the limit to the header length and the position to 0, so write
                // sends exactly the transformed bytes.
                dstBuffer.flip();
                fcOut.write(dstBuffer);
                if (length >= 64) {
                    // The count is the full file size, which is more than the bytes left after
                    // offset 64. transferTo copies only up to the end of the file, so this copies
                    // the whole tail.
                    fcIn.transferTo(64L, fcIn.size(), fcOut);
                }

                // Success is recorded before closing, so a close error below is only logged and
                // does not change the result.
                result = true;

                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // These channels are closed again in finally, and closing an already closed stream
                // or channel has no effect.
                if (fcIn != null) {
                    try {
                        fcIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fcOut != null) {
                    try {
                        fcOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // a partial copy would pass for a finished one next time
                e.printStackTrace();
                dstFile.delete();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fcIn != null) {
                    try {
                        fcIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (fcOut != null) {
                    try {
                        fcOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return result;
        }
    }

    /**
     * Unlike decryptFile, this refuses to overwrite an existing destination, which
     * EncryptCacheTask checks for first.
     */
    public static boolean encryptFile(File srcFile, File dstFile) {
        if (!srcFile.exists()) {
            LogUtils.logInfo("encrypt srcFile not exists ........." + srcFile.getAbsolutePath() + " " + srcFile.exists());
            return false;
        } else if (dstFile.exists()) {
            LogUtils.logInfo("encrypt dstFile exists ........." + dstFile.getAbsolutePath());
            return false;
        } else {
            boolean result = false;
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;

            try {
                inputStream = new FileInputStream(srcFile);
                outputStream = new FileOutputStream(dstFile);
                FileChannel ifc = inputStream.getChannel();
                FileChannel dfc = outputStream.getChannel();
                // The same 64-byte header rule as decryptFile makes the two methods inverses.
                // Files shorter than 64 bytes are transformed completely.
                int encryptLength = Math.min(64, inputStream.available());
                ByteBuffer interBuffer = ByteBuffer.allocate(encryptLength);
                ByteBuffer dataBuffer = ByteBuffer.allocate(encryptLength);
                byte[] interData = new byte[encryptLength];
                ifc.read(interBuffer);

                for (int i = 0; i < encryptLength; ++i) {
                    interData[i] = (byte) (xorKey[i % xorKey.length] ^ interBuffer.get(i));
                }

                dataBuffer.clear();
                dataBuffer.put(interData);
                dataBuffer.flip();
                dfc.write(dataBuffer);
                if (encryptLength >= 64) {
                    ifc.transferTo(64L, ifc.size(), dfc);
                }

                // Result stays false if any step above throws. The destination file is not deleted
                // on this path.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logInfo("task encrypt  ........." + e.getMessage());
            } finally {
                // closing each stream closes its channel too
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return result;
        }
    }
}
