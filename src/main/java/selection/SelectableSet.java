package selection;

import java.util.List;

/**
 * The items a FilterSet makes one filter each for.
 */
public interface SelectableSet {
    List<Selectable> getItems();
}
