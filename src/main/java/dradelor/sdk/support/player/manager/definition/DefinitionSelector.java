/*
 * Picks one definition from a list according to a strategy, relative to the current definition for
 * the SPECIFIED_ strategies. The list is copied into a TreeSet, which orders entries by
 * Definition's natural ordering and collapses duplicates; first and last then serve as the lowest
 * and highest. The method returns null for a null or empty list, and also for any SPECIFIED_
 * strategy when currentDefinition is null.
 */
package dradelor.sdk.support.player.manager.definition;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class DefinitionSelector {
    public static Definition getDefinition(DefinitionSelectStrategy selectType, List<Definition> definitionModelList, Definition currentDefinition) {
        Definition definitionModel = null;

        if (definitionModelList != null && definitionModelList.size() > 0) {
            //将集合内的元素按照清晰度排序
            SortedSet<Definition> definitionModelSet = new TreeSet<Definition>();
            for (Definition definition : definitionModelList) {
                definitionModelSet.add(definition);
            }
            // Because a switch on an enum dereferences it, a null selectType throws
            // NullPointerException here, but only when the list is non-empty.
            switch (selectType) {
                case LOWEST_DEF: //默认最低清晰度
                    definitionModel = definitionModelSet.first();
                    break;
                case HIGHEST_DEF: // 最高清晰度
                    definitionModel = definitionModelSet.last();
                    break;
                case MEDIUM_DEF: // 中间清晰度
                    Object[] defArray = definitionModelSet.toArray();
                    // For sorted entries [A,B,C,D], size/2 is 2, which picks C, the upper of the
                    // two middle entries. For [A,B,C] it picks B.
                    definitionModel = (Definition) defArray[definitionModelSet.size() / 2];
                    break;
                case SPECIFIED_HIGHEST_DEF: // 包含当前清晰度则选当前，否则选最高的
                {
                    // Without a current definition there is nothing to match, so the break leaves
                    // definitionModel null and null is returned.
                    if (currentDefinition == null)
                        break;

                    // If the set holds the current definition it is kept; otherwise the highest
                    // entry is chosen.
                    boolean isContain = definitionModelSet.contains(currentDefinition);
                    if (isContain) {
                        definitionModel = currentDefinition;
                    } else {
                        definitionModel = definitionModelSet.last();
                    }
                }
                break;
                case SPECIFIED_LOWEST_DEF: // 包含当前清晰度则选当前，否则选最低的
                {
                    if (currentDefinition == null)
                        break;

                    // This mirrors the case above: the current definition is kept if present,
                    // otherwise the lowest entry is chosen.
                    boolean isContain = definitionModelSet.contains(currentDefinition);
                    if (isContain) {
                        definitionModel = currentDefinition;
                    } else {
                        definitionModel = definitionModelSet.first();
                    }
                }
                break;
                case SPECIFIED_HIGHER_DEF: // 比当前清晰度高的一个档位
                {
                    if (currentDefinition == null)
                        break;

                    boolean isContain = definitionModelSet.contains(currentDefinition);
                    int containCnt = 0;
                    // When the current definition is in the set it is returned as is, not the next
                    // entry above it. The search for a higher entry runs only when the current
                    // definition is absent.
                    if (isContain) {
                        definitionModel = currentDefinition;
                        containCnt++;
                    } else {
                        // Walks the sorted set from lowest up, so the first higher entry found is
                        // the nearest higher one.
                        for (Definition definition : definitionModelSet) {
                            if (currentDefinition.compareTo(definition) < 0) {// 比当前清晰度高的那一个档位
                                definitionModel = definition;
                                containCnt++;
                                break;
                            }
                        }

                        // For example, with sorted [A,B] and a current definition that orders
                        // above B, no entry compares higher, so B, the highest, is returned.
                        if (containCnt == 0) { // 如果没有更高的清晰度，直接选取目前最高的
                            definitionModel = definitionModelSet.last();
                        }
                    }
                }
                break;
                case SPECIFIED_LOWER_DEF: // 比当前清晰度低的一个档位
                {
                    if (currentDefinition == null)
                        break;

                    boolean isContain = definitionModelSet.contains(currentDefinition);
                    int containCnt = 0;
                    if (isContain) {
                        definitionModel = currentDefinition;
                        containCnt++;
                    } else {
                        // Walks the sorted set from highest down, so the first lower entry found
                        // is the nearest lower one.
                        Object defArrayObject[] = definitionModelSet.toArray();
                        for (int i = defArrayObject.length - 1; i >= 0; i--) {
                            Definition definition = (Definition) defArrayObject[i];
                            if (currentDefinition.compareTo(definition) > 0) {// 比当前清晰度低的那一个档位
                                definitionModel = definition;
                                containCnt++;
                                break;
                            }
                        }

                        // For example, with sorted [A,B] and a current definition below A, no
                        // entry compares lower, so A, the lowest, is returned.
                        if (containCnt == 0) { // 如果没有更低的清晰度，直接选取目前最低的档位
                            definitionModel = definitionModelSet.first();
                        }
                    }
                }
                break;
                default:
                    // Any other strategy value falls back to the lowest entry.
                    definitionModel = definitionModelSet.first();
                    break;
            }
        }
        return definitionModel;
    }
}
