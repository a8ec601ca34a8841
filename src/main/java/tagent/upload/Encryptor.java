/*
 * Encrypts and decrypts the event content kept in files and sent by the uploader.
 */
package tagent.upload;

/**
 * 文件加密接口
 */

public interface Encryptor {

    public String getKey();

    public String encrypt(String content);

    public byte[] encryptBytes(byte[] content);

    public String decrypt(String sourceEncrypted);

}
