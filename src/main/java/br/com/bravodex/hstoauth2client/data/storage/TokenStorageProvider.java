package br.com.bravodex.hstoauth2client.data.storage;

import br.com.bravodex.hstoauth2client.data.model.Token;

/**
 * Keeps the last token pair in memory for the use cases that share it.
 */
public class TokenStorageProvider {
    private Token lastToken;

    public synchronized Token getLastToken() {
        return lastToken;
    }

    public synchronized void updateLastToken(Token token) {
        lastToken = token;
    }
}
