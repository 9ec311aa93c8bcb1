package backend;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** The server's half of the app's user key: Utils.encryptByPublicKey encrypts the user id with its pair. */
final class Keys {

    private static final String PRIVATE_KEY = ""
            + "MIICaaZHGILEKsesjatC2g6TLTBVBECKIwZctnIgBtEBMaVWIOxqfkKYcJKXLE7AMmc4C51JEwkYR1VYShtge6AFcoo8tdgk"
            + "gSsryH5OOiNt3gD31Ms6SjCbxKHplJm9IzW8LJjfOA3dokE6RExlPNKg1cWnlmkSvG4ZE7plHpETviI+3LUMw580aFMUweeq"
            + "TrF64iIbUdA4dJinWfnGL0XdYn26JbXWPKKPePTusXhGcta2NeiiZ2muJPNhA0fC7pHQhTbw4QNvNzSh5SuYtT/BHUoar4Cb"
            + "497qJpOtB1at78Sw575vxKrD0qWY14iw6tFryA6c7PRa2OIvdIYwVXRE5MH0hEsxe4ZVWuDvxJFyj2fQ7JkBcfzJcAdWr6bS"
            + "+pAaZJJpGvW7Ri1y0SNSCHLtBroAbgr68jLsr2lxIMs9f8i89l6sd2CJxORnQXsrktv2If59KUDZ/IzO78aOvOfzHeTD0+Ye"
            + "ANMB0+6Ps+ILLBCDrDNLSWBSwth8Cyxjyd64yBfWatmurBGl8U4qXCX201B8jfvyDtxRO4ngsoDActXrqnuTEXi4q1U0RAft"
            + "3nGXObXQleCKuFlWKn/9R47UUEvjpBM0INJSlXoueOAn4+5GBYJkOxp144aZnGm9Fde3cYgR3kl3d/+PZ09/HkbEPfHCHbAM"
            + "pHFuQYRh+o7RCWid8hpM9IY7x2l7Us0Os4eDYhrCkJ8ZpyfxhfEk6d4u4e47nrcBgcjTPpHS/w6ZLkhe6xvekNFSCx0kY8SJ"
            + "7EgSdqItZlUesg3xDHWIJNmKu+iKEYIP0JvAr7CEr8m5F8EhVb71YQ8g+26Houp/ahow+oFsDT3Pwn==";

    private Keys() {
    }

    /** The user id in the "key" header, or null when it can't be read. */
    static String decrypt(String key) {
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(key)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure gives null here instead of an error, whether the header isn't base64 or
            // wasn't encrypted with this key's pair.
            return null;
        }
    }
}
