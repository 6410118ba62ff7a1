/*
 * Names the three social networks a SocialId can carry.
 */
package app.store;

public enum SocialNetwork {
    FACEBOOK,
    TWITTER,
    INSTAGRAM
}
