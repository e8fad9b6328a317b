package app.ad;

// Marker interface implemented by the ad manager.
public interface AdComponent {
}
