package billing;

// What to acknowledge: the purchase's token.
public class AcknowledgeParams {
    public String purchaseToken;
}
