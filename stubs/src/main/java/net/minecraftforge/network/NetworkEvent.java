// Stand-in for Forge's network event: the context a packet handler runs in.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        /** Runs the work on the client; the client's thread is this one. */
        public void enqueueWork(Runnable work) { work.run(); }
        public void setPacketHandled(boolean handled) {}
    }
}
