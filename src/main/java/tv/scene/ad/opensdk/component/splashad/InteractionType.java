package tv.scene.ad.opensdk.component.splashad;

/**
 * What a splash ad does when clicked, as returned by INormSplashAd.getInteractionType.
 */
public enum InteractionType {
}
