// Stand-in for the networking library (b.b): a request's priority.
package b.b.b;

public enum f {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
