/*
 * Declares an empty class with no fields or behaviour.
 */
package General.ThirdLogin.twitter;

public class LoginStub {
}
