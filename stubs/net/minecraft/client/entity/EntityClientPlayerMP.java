// Stand-in for Minecraft 1.7.10's EntityClientPlayerMP, not Minecraft's code: the player's name and connection.
package net.minecraft.client.entity;

import net.minecraft.client.network.NetHandlerPlayClient;

public class EntityClientPlayerMP {
    public final NetHandlerPlayClient field_71174_a;
    private final String name;

    public EntityClientPlayerMP(String name, NetHandlerPlayClient sendQueue) {
        this.name = name;
        this.field_71174_a = sendQueue;
    }

    public String func_70005_c_() {
        return name;
    }
}
