// Stand-in for an image loader's resource model loader (library internal, not served).
package modelloader;

import android.content.res.Resources;

public class ResourceLoader implements ModelLoader {
    public final Resources resources;

    public ResourceLoader(Resources resources, ResourceTarget target) {
        this.resources = resources;
    }
}
