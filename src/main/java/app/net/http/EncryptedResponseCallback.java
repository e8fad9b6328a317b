package app.net.http;

/**
 * Answer of an encrypted request (AppUtils.postEncryptedRequest): the body is hex AES and signed
 * (Sign2), so it is checked and decrypted as SignedResponseCallback does before it is parsed.
 */
public class EncryptedResponseCallback<T> extends SignedResponseCallback<T> {

    public EncryptedResponseCallback(ResponseParser<T> parser, RequestCallback<T> callback) {
        super(parser, callback);
    }
}
