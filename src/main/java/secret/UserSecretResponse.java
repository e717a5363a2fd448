package secret;

/**
 * The answer to GET /v1/users/{uuid}/secret, shaped like the user's own secret listing.
 */
public class UserSecretResponse extends SecretResponse {
}
