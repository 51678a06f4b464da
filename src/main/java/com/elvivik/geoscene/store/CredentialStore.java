package com.elvivik.geoscene.store;

import com.google.api.client.auth.oauth2.draft10.AccessTokenResponse;

/** 
 * Interface to implement a storage mechanism for oauth 2 authorization
 * credentials
 */
public interface CredentialStore {

  /**
   * Read the stored credentials from the credential store
   */
  public AccessTokenResponse read();

  /**
   * write the credentials to the credential store
   */
  public void write(AccessTokenResponse tokenResponse);

  /**
   * Clear all credentials
   */
  public void clearCredentials();
}
