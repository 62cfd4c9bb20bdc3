package ir.tapsell.plus.event.context;

// Value of a context state; carries no fields.
public class StateValue {
}
