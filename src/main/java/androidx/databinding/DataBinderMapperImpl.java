package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name; it hands every layout to the app's hand-written
 * mapper, which in turn adds the base adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        // Every layout lookup goes through the app mapper added here.
        addMapper(new com.caltano.torlelia.DataBinderMapperImpl());
    }
}
