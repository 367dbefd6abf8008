package unnamed;

public class PayloadTypeRef extends MapTypeRef<Object> {
}
