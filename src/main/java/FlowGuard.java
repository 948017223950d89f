// Holder of the flow-control flag read by Fortress; stays 0.
class FlowGuard {

    static int state = 0;
}
