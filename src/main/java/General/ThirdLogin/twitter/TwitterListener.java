/*
 * Declares an empty interface that TwitterLogin implements; it adds no methods.
 */
package General.ThirdLogin.twitter;

public interface TwitterListener {
}
