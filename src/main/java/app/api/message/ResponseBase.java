/*
 * Base for replies, holding a public ok flag that CheckResponseParser assigns after construction.
 */
package app.api.message;

public abstract class ResponseBase {
   public boolean ok;
}
