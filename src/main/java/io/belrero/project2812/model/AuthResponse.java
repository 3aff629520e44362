package io.belrero.project2812.model;

/**
 * The server's answer to a sign-in: the token that every later request carries.
 */
public class AuthResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
