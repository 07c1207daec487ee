package com.ca.mas.storage;

import com.ca.mas.core.security.EncryptionProvider;

/**
 * Stateless encryption and decryption mechanism.
 * <p>
 * See {@link EncryptionProvider}
 */
public interface MASEncryptionProvider extends EncryptionProvider {

}
