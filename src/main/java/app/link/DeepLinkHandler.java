package app.link;

public interface DeepLinkHandler {

}
