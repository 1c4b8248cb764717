/*
 * Envelope subtype adding no fields or methods of its own.
 */
package socket.client;

public class ControlMessage extends Envelope 
{
}
