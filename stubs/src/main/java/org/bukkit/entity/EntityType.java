// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.entity;

/**
 * Only creature types here, unlike Bukkit, whose enum also names items, projectiles and other
 * non-living entities.
 */
public enum EntityType {
    PLAYER(Player.class), SKELETON(Skeleton.class), CREEPER(Creeper.class), SPIDER(Spider.class),
    CAVE_SPIDER(CaveSpider.class), ZOMBIE(Zombie.class), PIG_ZOMBIE(PigZombie.class), SLIME(Slime.class),
    MAGMA_CUBE(MagmaCube.class), GHAST(Ghast.class), ENDERMAN(Enderman.class), SILVERFISH(Silverfish.class),
    BLAZE(Blaze.class), BAT(Bat.class), WITCH(Witch.class), IRON_GOLEM(IronGolem.class), PIG(Pig.class),
    SHEEP(Sheep.class), COW(Cow.class), MUSHROOM_COW(MushroomCow.class), CHICKEN(Chicken.class),
    SQUID(Squid.class), WOLF(Wolf.class), OCELOT(Ocelot.class), VILLAGER(Villager.class),
    ENDER_DRAGON(EnderDragon.class), HORSE(Horse.class), SNOWMAN(Snowman.class), WITHER(Wither.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
