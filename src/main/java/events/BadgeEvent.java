package events;

/** The count shown on one of the menu's badges. */
public class BadgeEvent {
    public enum BadgeEventType {
        downloading,
        installed,
        update
    }

    public final BadgeEventType type;
    public final int count;

    public BadgeEvent(BadgeEventType type, int count) {
        this.type = type;
        this.count = count;
    }
}
